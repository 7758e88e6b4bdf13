/*
 * An immutable set of pipeline flags plus links to parent, fallback and base Options. The
 * constructor's bitmask swaps chosen arguments for fixed defaults. DEFAULT is built on a base that
 * has every bit set.
 */
package pipeline;

public final class Options {
    public static final Options DEFAULT;
    public final boolean verbose;
    public final boolean strict;
    public final boolean cacheable;
    public final boolean retryable;
    public final boolean secure;
    public final Options parent;
    public final boolean prefetch;
    public final Options fallback;
    public final Options base;
    public final boolean lenient;

    /**
     * Each set bit of mask replaces the matching argument with its default;
     * lenient is true only while bit 512 is clear.
     */
    public Options(
        final boolean verbose,
        final boolean strict,
        final boolean cacheable,
        final boolean retryable,
        final boolean secure,
        final Options parent,
        final boolean prefetch,
        final Options fallback,
        final Options base,
        final int mask
    ) {
        super();
        // Bit 32 is applied first because bits 128 and 256 copy this resolved parent into fallback
        // and base.
        final Options resolvedParent = (((mask & 32) != 0) ? null : parent);
        this.verbose = (((mask & 1) != 0) ? true : verbose);
        this.strict = (((mask & 2) != 0) ? true : strict);
        this.cacheable = (((mask & 4) != 0) ? false : cacheable);
        this.retryable = (((mask & 8) != 0) ? false : retryable);
        this.secure = (((mask & 16) != 0) ? false : secure);
        this.parent = resolvedParent;
        this.prefetch = (((mask & 64) != 0) ? true : prefetch);
        this.fallback = (((mask & 128) != 0) ? resolvedParent : fallback);
        this.base = (((mask & 256) != 0) ? resolvedParent : base);
        // Example with mask 988, which is 4+8+16+64+128+256+512: verbose and strict keep their
        // arguments, cacheable, retryable and secure become false, parent is kept, prefetch
        // becomes true, fallback and base take the parent, and lenient is false.
        this.lenient = ((mask & 512) == 0);
    }

    static {
        // Mask 1023 sets all ten bits: verbose, strict and prefetch become true, parent, fallback
        // and base become null, and the rest become false.
        final Options base = new Options(
            false,
            false,
            false,
            false,
            false,
            null,
            false,
            null,
            null,
            1023
        );
        DEFAULT = new Options(
            false,
            false,
            false,
            false,
            false,
            base,
            false,
            null,
            null,
            988
        );
    }
}
