// Stand-in for the native `lanledor` StringList (the first commit's lanledor/StringList.java declares natives and is left out): a list of strings.
package lanledor;

import java.util.ArrayList;
import java.util.List;

public final class StringList implements go.Seq.Proxy {
    private final int refnum = go.Seq.newRef();
    private final List<String> items;

    public StringList() {
        this(new ArrayList<>());
    }

    StringList(List<String> items) {
        this.items = items;
        go.Seq.trackGoRef(refnum, this);
    }

    @Override public int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public String get(long i) {
        return items.get((int) i);
    }

    public long len() {
        return items.size();
    }
}
