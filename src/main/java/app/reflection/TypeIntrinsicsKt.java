/*
 * Checks at runtime that an object is a function of a given arity before it is used as one.
 */
package app.reflection;

import app.util.enums.AppLog;
import functional.Function0;
import functional.Function10;
import functional.Function11;
import functional.Function12;
import functional.Function13;
import functional.Function14;
import functional.Function15;
import functional.Function16;
import functional.Function17;
import functional.Function18;
import functional.Function19;
import functional.Function20;
import functional.Function21;
import functional.Function22;
import functional.Function4;
import functional.Function5;
import functional.Function6;
import functional.Function7;
import functional.Function8;
import functional.Function9;
import functional.BiFunction;
import functional.TriFunction;
import functional.UnaryFunction;
import kotlin.Function;

public class TypeIntrinsicsKt {
    /**
     * Null always passes through unchanged. Otherwise the object must be a Function, and its arity
     * is found by testing the interfaces in order. ArityFunction is tested first, so its
     * getArity() wins over any interface it also implements. A Function matching none of them gets
     * -1, so it fails for any arity other than -1. Example: a UnaryFunction checked against arity
     * 2 yields 1, which does not equal 2, so it throws.
     */
    public static Object castToFunctionOfArity(Object obj, int arity) {
        if (obj != null && (!(obj instanceof Function) || (obj instanceof ArityFunction ? ((ArityFunction) obj).getArity() : obj instanceof Function0 ? 0 : obj instanceof UnaryFunction ? 1 : obj instanceof BiFunction ? 2 : obj instanceof TriFunction ? 3 : obj instanceof Function4 ? 4 : obj instanceof Function5 ? 5 : obj instanceof Function6 ? 6 : obj instanceof Function7 ? 7 : obj instanceof Function8 ? 8 : obj instanceof Function9 ? 9 : obj instanceof Function10 ? 10 : obj instanceof Function11 ? 11 : obj instanceof Function12 ? 12 : obj instanceof Function13 ? 13 : obj instanceof Function14 ? 14 : obj instanceof Function15 ? 15 : obj instanceof Function16 ? 16 : obj instanceof Function17 ? 17 : obj instanceof Function18 ? 18 : obj instanceof Function19 ? 19 : obj instanceof Function20 ? 20 : obj instanceof Function21 ? 21 : obj instanceof Function22 ? 22 : -1) != arity)) {
            String formatTypeName = AppLog.formatTypeName("kotlin.jvm.functions.Function", arity);
            // obj is non-null here, because null never enters this branch, so getClass() is safe
            // to call.
            String message = AppLog.joinMessage(obj.getClass().getName(), " cannot be cast to ", formatTypeName);
            ClassCastException classCastException = new ClassCastException(message);
            throw classCastException;
        }
        return obj;
    }
}
