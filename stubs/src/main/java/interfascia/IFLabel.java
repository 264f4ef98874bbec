// Stand-in for the interfascia library's IFLabel (not served by any registry reached here). The
// sender only declares one, so it is empty.
package interfascia;

public class IFLabel {
}
