/*
 * Shared key strings for intent extras and notification payload fields.
 */
package com.valritix.rustorepush

const val PUSH_BUNDLE = "pushBundle"
const val FOREGROUND = "foreground"
const val START_IN_BACKGROUND = "cdvStartInBackground"
const val MESSAGE = "message"
const val TITLE = "title"
const val BODY = "body"
const val COLOR = "color"
