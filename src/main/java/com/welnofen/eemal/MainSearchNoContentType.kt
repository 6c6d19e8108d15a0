/*
 * Function object that maps every item to null, the only value its Nothing? return type allows.
 */
package com.welnofen.eemal

// Search result items carry no content type
object MainSearchNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
