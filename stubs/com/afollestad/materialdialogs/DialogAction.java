// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core; the 0.9 line needs the
// old support library, later lines have another API): which button of a dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
