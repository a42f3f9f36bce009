package com.lorvevio.chat.model;

import java.util.HashMap;

/**
 * The custom fields of a dialog ("data"), by name, as the server sends them.
 */
public class LorvevioDialogCustomData extends HashMap<String, Object> {
}
