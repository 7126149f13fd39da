package app.collections

import kotlin.jvm.functions.Function1

fun <T> List<T>.first(): T {
  if (this.isEmpty()){
    throw NoSuchElementException("List is empty.")
  }else{
    return this[0]
  }
}


/**
 * Appends the elements to [buffer] between [prefix] and [postfix], separated by [separator];
 * after [limit] elements (if not negative) the rest is replaced by [truncated].
 */
fun <T, A : Appendable> Iterable<T>.joinTo(buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: Function1<in T, out CharSequence>?): A {
    buffer.append(prefix)
    var count = 0
    for (element in this) {
        // The separator goes before the limit check, so with separator ", ", limit 2 and truncated
        // "...", [a, b, c] gives "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            // Without a transform, a null element is appended as "null", as Appendable does.
            if (transform != null)
                buffer.append(transform.invoke(element))
            else if (element == null) buffer.append(element as CharSequence?)
            else if (element is CharSequence) buffer.append(element)
            else if (element is Char) buffer.append(element)
            else buffer.append(element.toString())
        } else break
    }
    // With exactly [limit] elements, count equals limit, so no truncation marker is added.
    if (limit >= 0 && count > limit) buffer.append(truncated)

    buffer.append(postfix)

    return buffer
}


/**
 * Appends all elements to the given [destination] collection.
 */
fun <T, C : MutableCollection<in T>> Iterable<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}


/**
 * Returns a [List] containing all elements.
 */
fun <T> Iterable<T>.toList(): List<T> {
    // Collections branch on their known size; other iterables are always copied first.
    if (this is Collection) {
        return when (size) {
            0 -> emptyList()
            1 ->
                listOf(if (this is List) this[0] else this.iterator().next())
            else -> toArrayList()
        }

    }
    return this.toArrayList().toList()
}

/**
 * Returns a [ArrayList] of all elements.
 */
fun <T> Iterable<T>.toArrayList(): List<T> {
  return if (this is Collection<T>) {
    ArrayList(this)
  } else {
    toCollection(arrayListOf<T>())
  }
}
