package com.quaravia.main._extension

import java.text.Normalizer

// 将传入的字符串中的音标等符号给去除来，它们都会自成一个Char
internal fun String.removeAccentMarks(): String {
  // NFD = canonical decomposition
  //  in normalization form D
  val tempString = Normalizer.normalize(this, Normalizer.Form.NFD)
  // \p 表示 character class
  // M 表示 Mark Combining marks, Diacritics, Phonetic Modifiers, Accents
  // Marks
  val regex = Regex("\\p{M}")
  // NFD splits "é" into "e" plus a combining mark, so dropping marks turns "café" into "cafe".
  return regex.replace(tempString, "")
}

internal fun String.removeAllSpaces(): String {
  val tempString = this.trim()
  // Every whitespace run becomes one space, e.g. "  a \t b  " gives "a b".
  return tempString.replace("\\s+".toRegex(),  " ")
}

// Without trimming, we cannot get expected result
internal fun String.removeAllSpacesIncludeSingleSpace(): String {
  val tempString = this.trim()
  return tempString.replace("\\s+".toRegex(),  "")
}

/**
 * Removes every character of a string that is neither a digit nor a dot.
 *
 * @return The result string.
 */
internal fun String.removeNoneNumericCharacters(): String {
  // Dots are all kept, so "v1.2.3" gives "1.2.3", which is not a valid number.
  return this.replace("[^\\d.]".toRegex(), "")
}

internal fun String.removeDashes(): String {
  return this.replace("-", "").trim()
}

// 'clean' means remove , ( ) : ; - and collapse whitespace runs into a single space
internal fun String.removeSeparations(): String {
  val tempString = this.trim()
  // Trims again because dropping a leading separator leaves a space, e.g. ": a" gives "a".
  return tempString.replace("[,():;-]".toRegex(), "").trim().replace("\\s+".toRegex(),  " ")
}
