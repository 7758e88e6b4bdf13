// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package cc;

/** Media of one ad: a = its URL. */
public class a_2 {
    public final String a;
    public a_2(String url) { this.a = url; }
}
