package net.zalrorix;

import java.util.Collections;

import java.util.Collections;
import java.util.Set;

import org.minidns.dnsmessage.DnsMessage;

/**
 * A DnsMessage built from a DnsMessage.Builder, carrying two extra sets.
 */
public class EdnsDnsMessage extends DnsMessage {
    /**
     * An unmodifiable Set of this message questions.
     */
    private final Set questions;

    /**
     * An unmodifiable Set of this message options, empty when none were given.
     */
    private final Set options;

    /**
     * Create a EdnsDnsMessage from a DnsMessage.Builder instance.
     * @param builder   The source builder.
     * @param questions   The questions of the message.
     * @param options     The options set for the message.
     */
    EdnsDnsMessage(Builder builder, Set questions, Set options) {
        // The builder flag is set only when there are no options
        super(builder.u(options == null || options.isEmpty()));
        // questions has no null fallback, unlike options.
        this.questions = Collections.unmodifiableSet(questions);
        // These are views, not copies: later changes to the caller's sets show through.
        this.options = (options == null) ? Collections.emptySet() : Collections.unmodifiableSet(options);
    }

    /**
     * Gets the options set.
     * @return  The options set for the message.
     */
    public Set getOptions() {
        return options;
    }
}
