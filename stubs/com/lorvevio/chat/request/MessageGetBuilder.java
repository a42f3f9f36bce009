// Stand-in for the messaging SDK's message filter (com.lorvevio.chat.request.MessageGetBuilder):
// outside code the app calls.
package com.lorvevio.chat.request;

import com.lorvevio.core.request.RequestGetBuilder;

public class MessageGetBuilder extends RequestGetBuilder {
}
