/*
 * Reads department entries from the chat configuration and narrows them for display.
 * getDepartments turns the "departments" list into Department objects, and getDepartmentName looks
 * up one name by id. getFilteredDepartments applies, in order, the trigger list stored in
 * preferences, the choice held in AppContextHolder.DepartmentSelection, and an optional single id.
 */
package app.articles2;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.json.JsonUtils;
import app.models.Department;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class DepartmentUtils {
	public static ArrayList getDepartments() {
		ArrayList res = new ArrayList();
		try {
			Hashtable jsonHash = ChatUtils.getConfiguration();
			if (jsonHash == null) {
				return res;
			}
			ArrayList deptList = null;
			try {
				deptList = (ArrayList) jsonHash.get("departments");
				// A missing list throws here and is logged, giving an empty result. An entry that
				// fails midway leaves only the departments built before it.
				for (int i = 0; i < deptList.size(); i++) {
					Hashtable tmp = (Hashtable) deptList.get(i);
					Department dept = new Department(tmp);
					res.add(dept);
				}
			} catch (Exception e) {
				ChatUtils.logException(e);
			}
		} catch (Exception e1) {
			ChatUtils.logException(e1);
		}
		return res;
	}

	public static String getDepartmentName(String depId) {
		try {
			Hashtable jsonHash = ChatUtils.getConfiguration();
			if (jsonHash == null) {
				return null;
			}
			ArrayList deptList = null;
			try {
				deptList = (ArrayList) jsonHash.get("departments");
				for (int i = 0; i < deptList.size(); i++) {
					Hashtable tmp = (Hashtable) deptList.get(i);
					String id = ChatUtils.toStringValue(tmp.get("id"));
					// Ids compare ignoring case. A null depId or no match yields null.
					if (depId.equalsIgnoreCase(id)) {
						return ChatUtils.toStringValue(tmp.get("name"));
					}
				}
			} catch (Exception e) {
				ChatUtils.logException(e);
			}
		} catch (Exception e1) {
			ChatUtils.logException(e1);
		}
		return null;
	}

	public static ArrayList getFilteredDepartments(boolean trigger,
			final String depId) {
		ArrayList departments = DepartmentUtils.getDepartments();
		// Runs only when trigger is set and a "trigger_depts" JSON array is stored. Departments
		// whose id is in that array are kept, and an array that fails to parse leaves none.
		if (trigger && UiUtils.getPreferences().getString("trigger_depts", null) != null) {
			ArrayList list = (ArrayList) JsonUtils.parse(UiUtils.getPreferences().getString("trigger_depts", ""));
			ArrayList depList = new ArrayList();
			// Keep only the trigger departments
			for (Department department : (ArrayList<Department>) departments) {
				if (list != null && list.contains(department.getId())) {
					depList.add(department);
				}
			}
			departments = depList;
		}
		ArrayList restuList = new ArrayList();
		if (AppContextHolder.DepartmentSelection.getDepartment() == null
				&& AppContextHolder.DepartmentSelection.getDepartments() == null) {
			// With no selection at all the list is returned here, so the depId step below is not
			// applied.
			return departments;
		}
		// The multi-department selection is used first. The single selected department is used
		// only when that selection is null.
		ArrayList listShow = AppContextHolder.DepartmentSelection.getDepartments();
		if (listShow == null) {
			listShow = new ArrayList();
			listShow.add(AppContextHolder.DepartmentSelection.getDepartment());
		}
		// Keep only the selected departments
		for (Department department : (ArrayList<Department>) departments) {
			// Selection matches by department name, not id, and skips departments with a blank id.
			if (listShow.contains(department.getName())
					&& department.getId().trim().length() > 0) {
				restuList.add(department);
			}
		}
		// If no selected name matched, the earlier list is kept rather than emptied.
		if (!restuList.isEmpty()) {
			departments = restuList;
		}
		// Restrict to the requested department
		if (depId != null) {
			ArrayList<Department> restu = new ArrayList<Department>();
			for (Department department : (ArrayList<Department>) departments) {
				// Returns a one-element list holding the first exact id match. With no match, the
				// whole list is returned.
				if (department.getId().equals(depId)) {
					restu.add(department);
					return restu;
				}
			}
		}
		return departments;
	}
}
