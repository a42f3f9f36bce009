/*
 * Static helpers that read feature flags for the logged-in user from UserInfo. Parents and
 * students read the flag from the student that StudentParentMapping returns for the stored
 * position. Other roles fall back to the user's own school flag, or to false.
 */
package com.zalriren.snaphomework.constants;

import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.StudentParentMapping;

public final class SnapFunctions {
    public static final SnapFunctions INSTANCE = new SnapFunctions();
    private SnapFunctions(){}

    public final static boolean isSchoolTerminal(){
        UserInfo userInfo = UserInfo.getInstance(SnapApplication.getContext());

        // Parent falls through to Student, so both roles read the selected student's
        // school_terminal, and only a value of 1 counts as true.
        switch (userInfo.getRoleID()){
            case UserRole.Parent:
            case UserRole.Student:
                return  StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_terminal == 1;
        }

        return UserInfo.getInstance(SnapApplication.getContext()).schoolTerminal() == 1;
    }

    public final static boolean isTransportTracking(){
        UserInfo userInfo = UserInfo.getInstance(SnapApplication.getContext());

        switch (userInfo.getRoleID()){
            case UserRole.Parent:
            case UserRole.Student:
                return  StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).transport_tracking == 1;
        }
        // Roles other than parent and student never get transport tracking.
        return false;
    }
}
