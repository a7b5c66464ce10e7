/*
 * Declares an interface without members, so implementers need no methods or properties.
 */
package com.quaravia.main.ui.detail

interface LocalDataSource {
}
