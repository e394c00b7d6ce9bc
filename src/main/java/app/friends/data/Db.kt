/*
 * Integer state codes: pending is 0, sent is 1.
 */
package app.friends.data

const val STATE_PENDING = 0
const val STATE_SENT = 1
