package com.lorvevio.chat.request;

import com.lorvevio.core.request.RequestUpdateBuilder;

/**
 * Changes made to a chat message.
 */
public class MessageUpdateBuilder extends RequestUpdateBuilder {
}
