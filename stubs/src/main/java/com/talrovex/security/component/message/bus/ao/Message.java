// Stand-in for the maker's message bus library (not to be had): one message, its key naming the
// command and its content the payload.
package com.talrovex.security.component.message.bus.ao;

import lombok.Data;

@Data
public class Message {

    private String key;

    private String content;
}
