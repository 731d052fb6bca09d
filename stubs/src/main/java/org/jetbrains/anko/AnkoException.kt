// Stand-in for Anko 0.10 (org.jetbrains.anko, not served): only the members the app calls.
package org.jetbrains.anko

class AnkoException(message: String = "") : RuntimeException(message)
