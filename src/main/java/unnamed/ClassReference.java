package unnamed;

import java.util.Collection;

/**
 * A reference to a class: its Java class and its members.
 */
public interface ClassReference {
    Class getJavaClass();

    Collection getMembers();
}
