/*
 * Holds one mutable list of bind arguments, null until assigned.
 */
package app.background;

import java.util.List;

public final class BindArgsHolder {

    public List<Object> bindArgs;

}
