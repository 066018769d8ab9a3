// Stand-in for zip4j's extraction switch (scrambled name a.a.a.g.u72f): a static flag that the
// app's Cancel button sets false to stop a running extraction.
package a.a.a.g;

/**
 * ܯ true: extractions go on. Set false to stop the running extraction (or the next one, when
 * none runs) between entries; each extraction sets it back to true when it ends.
 */
public final class u72f {

    public static volatile boolean ܯ = true;
}
