// Stand-in for the maker's message bus library (not to be had): what a broadcast reached.
package com.talrovex.security.component.message.bus.ao;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BroadcastResult {

    /**
     * True only when every target took the message.
     */
    private boolean allSuccess;
}
