/*
 * Holds a list of items with a name and a tag; the no-argument constructor creates the list, while
 * the int constructor leaves it null.
 */
package items;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList items;

    public static final class Item implements Comparable {
        public String name;
        public String tag;

        @Override
        public final int compareTo(Object b) {
            Item other = (Item) b;
            // Only this item's name is checked: a null name gives 1 and any other name gives 0.
            return this.name == null ? 1 : 0;
        }
    }

    public ItemList() {
        this.items = new ArrayList();
    }

    public ItemList(int i) {
    }
}
