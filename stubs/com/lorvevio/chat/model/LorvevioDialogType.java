// Stand-in for the messaging SDK's dialog kinds (com.lorvevio.chat.model.LorvevioDialogType):
// outside code the app calls.
package com.lorvevio.chat.model;

public enum LorvevioDialogType {
    PUBLIC(1),
    GROUP(2),
    PRIVATE(3);

    private final int code;

    LorvevioDialogType(int code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public static LorvevioDialogType parseByCode(Integer code) {
        for (LorvevioDialogType type : values())
            if (code != null && type.code == code) return type;
        return null;
    }
}
