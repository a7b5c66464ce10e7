package com.quaravia.main.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * This class has information about a book's author or another contributor. [name] is the person's
 * name, [role] is the nature of their contribution - ie. author, editor, narrator. [imageUrl]
 * has the URL of an image of the person, if available. [link] is some link that is associated
 * with the person.
 */
@Parcelize
data class Contributor(
    var name: String = "",
    var role: String = "",
    var imageUrl: String = "",
    var link: String = ""
): Parcelable
