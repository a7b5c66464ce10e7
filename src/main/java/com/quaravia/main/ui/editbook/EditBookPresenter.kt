/*
 * Declares an empty presenter class with no members or constructor parameters.
 */
package com.quaravia.main.ui.editbook

class EditBookPresenter
