/*
 * Declares one method, update, handing the implementer a list of Strings.
 */
package com.telderia.foodz.callbacks;

import java.util.ArrayList;

public interface Updateable {
    public void update(ArrayList<String> list);
}
