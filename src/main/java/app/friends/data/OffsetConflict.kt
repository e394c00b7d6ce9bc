/*
 * Exception that holds the offset received from the server and puts it in its message.
 */
package app.friends.data

class OffsetConflict(val received: Long) : Exception("offset conflict, server has $received")
