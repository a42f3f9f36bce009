package com.lorvevio.chat.decorator;

/**
 * Marks a dialog-writing query (create, update) as one whose dialog is sent as dialog parameters.
 */
public class ChatDialogParamDecorator {
}
