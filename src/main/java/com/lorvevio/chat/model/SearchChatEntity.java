package com.lorvevio.chat.model;

/**
 * The result of a text search over the chat: the dialogs, messages and users that match.
 */
public class SearchChatEntity {
}
