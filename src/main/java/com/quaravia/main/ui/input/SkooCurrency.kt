/*
 * Defines a fixed catalog of currencies as singleton objects, each holding an ISO code, display
 * and native symbols, names, a fraction-digit count and usually a locale, plus companion helpers
 * that find a currency by code, symbol or country and format prices. formatPrice resolves a
 * currency through the code lookup. It then uses that currency's locale, or the device default,
 * and its digit count to configure a NumberFormat, and places the chosen symbol before or after
 * the number. priceUnit turns decimalDigits into a multiplier: 1 for currencies with no fraction
 * digits and 100 otherwise. All properties are vals on singleton objects, so the lookups and
 * formatting hold no shared mutable state and may be called in any order.
 */
package com.quaravia.main.ui.input

import android.content.Context
import java.text.NumberFormat
import java.util.Locale

/**
 * Every constructor parameter defaults to null, so a subclass may leave any field unset. The
 * companion's code and symbol list helpers force-unwrap code and symbol with !!, so every object
 * placed in getCurrencies must supply both or those helpers throw.
 */
abstract class SkooCurrency(
    val code: String? = null,
    val symbol: String? = null,
    val name: String? = null,
    val symbolNative: String? = null,
    val decimalDigits: Int? = null,
    val rounding: Int? = null,
    val namePlural: String? = null,
    val locale: Locale? = null,
) {

    /**
     * Each entry is a singleton object, so a lookup result can be compared by identity (result ===
     * USD). decimalDigits feeds both formatPrice's maximum fraction digits and priceUnit; USD's 2
     * gives a priceUnit of 100.
     */
    object USD : SkooCurrency(code = "USD", symbol = "$", name = "US Dollar", symbolNative = "$", decimalDigits = 2, rounding = 0, namePlural = "US dollars", locale = Locale.US)
    /**
     * EURO is the only entry without a locale, so formatPrice falls back to Locale.getDefault()
     * for euros. For example, 1234.5 prints "1234.5" on a US-locale device but "1234,5" on a
     * German-locale one.
     */
    object EURO : SkooCurrency(code = "EUR", symbol = "€", name = "Euro", symbolNative = "€", decimalDigits = 2, rounding = 0, namePlural = "euros")
    object GBP : SkooCurrency(code = "GBP", symbol = "£", name = "British Pound Sterling", symbolNative = "£", decimalDigits = 2, rounding = 0, namePlural = "British pounds sterling", locale = Locale.UK)
    object CAD : SkooCurrency(code = "CAD", symbol = "$", name = "Canadian Dollar", symbolNative = "$", decimalDigits = 2, rounding = 0, namePlural = "Canadian dollars", locale = Locale.CANADA)
    object CHF : SkooCurrency(code = "CHF", symbol = "CHF", name = "Swiss Franc", symbolNative = "CHF", decimalDigits = 2, rounding = 0, namePlural = "Swiss francs", locale = Locale("de", "CH"))
    /**
     * With decimalDigits 0, formatPrice rounds away fractions (1234.56 becomes "1235") and
     * priceUnit is 1. symbol is the half-width ¥ and symbolNative the full-width ￥, so
     * useNativeSymbol changes the output here.
     */
    object JPY : SkooCurrency(code = "JPY", symbol = "¥", name = "Japanese Yen", symbolNative = "￥", decimalDigits = 0, rounding = 0, namePlural = "Japanese yen", locale = Locale.JAPAN)
    /**
     * From this entry on, arguments are positional in constructor order: code, symbol, name,
     * symbolNative, decimalDigits, rounding, namePlural, locale.
     */
    object AED : SkooCurrency("AED", "د.إ", "United Arab Emirates Dirham", "د.إ", 2, 0, "United Arab Emirates dirhams", Locale("ar", "AE"))
    object ARS : SkooCurrency("ARS", "$", "Argentine Peso", "$", 2, 0, "Argentine pesos", Locale("es", "AR"))
    object AUD : SkooCurrency("AUD", "$", "Australian Dollar", "$", 2, 0, "Australian dollars", Locale("en", "AU"))
    object BRL : SkooCurrency("BRL", "R$", "Brazilian Real", "R$", 2, 0, "Brazilian reals", Locale("pt", "BR"))
    /**
     * CNY shares the symbol "¥" with JPY, and getCurrencyBySymbol maps "¥" to JPY. Looking up
     * CNY's own symbol therefore returns JPY, not CNY.
     */
    object CNY : SkooCurrency("CNY", "¥", "Chinese Yuan", "¥", 2, 0, "Chinese yuan", Locale.CHINA)
    object INR : SkooCurrency("INR", "₹", "Indian Rupee", "₹", 2, 0, "Indian rupees", Locale("hi", "IN"))
    object KRW : SkooCurrency("KRW", "₩", "South Korean Won", "₩", 0, 0, "South Korean won", Locale.KOREA)
    object MXN : SkooCurrency("MXN", "$", "Mexican Peso", "$", 2, 0, "Mexican pesos", Locale("es", "MX"))
    /**
     * NOK, SEK and DKK all use "kr". The symbol lookup has no key for it and instead matches the
     * codes "NOK", "SEK" and "DKK".
     */
    object NOK : SkooCurrency("NOK", "kr", "Norwegian Krone", "kr", 2, 0, "Norwegian kroner", Locale("no", "NO"))
    object NZD : SkooCurrency("NZD", "$", "New Zealand Dollar", "$", 2, 0, "New Zealand dollars", Locale("en", "NZ"))
    object RUB : SkooCurrency("RUB", "₽", "Russian Ruble", "₽", 2, 0, "Russian rubles", Locale("ru", "RU"))
    object SAR : SkooCurrency("SAR", "﷼", "Saudi Riyal", "﷼", 2, 0, "Saudi riyals", Locale("ar", "SA"))
    object SEK : SkooCurrency("SEK", "kr", "Swedish Krona", "kr", 2, 0, "Swedish kronor", Locale("sv", "SE"))
    object SGD : SkooCurrency("SGD", "$", "Singapore Dollar", "$", 2, 0, "Singapore dollars", Locale("en", "SG"))
    object THB : SkooCurrency("THB", "฿", "Thai Baht", "฿", 2, 0, "Thai baht", Locale("th", "TH"))
    object TRY : SkooCurrency("TRY", "₺", "Turkish Lira", "₺", 2, 0, "Turkish Lira", Locale("tr", "TR"))
    object ZAR : SkooCurrency("ZAR", "R", "South African Rand", "R", 2, 0, "South African rand", Locale("en", "ZA"))
    object BGN : SkooCurrency("BGN", "лв", "Bulgarian Lev", "лв", 2, 0, "Bulgarian leva", Locale("bg", "BG"))
    object BOB : SkooCurrency("BOB", "Bs.", "Bolivian Boliviano", "Bs.", 2, 0, "Bolivian bolivianos", Locale("es", "BO"))
    /**
     * CLP and COP, like the other zero-digit entries, get a priceUnit of 1 and are formatted as
     * whole numbers.
     */
    object CLP : SkooCurrency("CLP", "$", "Chilean Peso", "$", 0, 0, "Chilean pesos", Locale("es", "CL"))
    object COP : SkooCurrency("COP", "$", "Colombian Peso", "$", 0, 0, "Colombian pesos", Locale("es", "CO"))
    object CZK : SkooCurrency("CZK", "Kč", "Czech Koruna", "Kč", 2, 0, "Czech korunas", Locale("cs", "CZ"))
    object DKK : SkooCurrency("DKK", "kr", "Danish Krone", "kr", 2, 0, "Danish kroner", Locale("da", "DK"))
    /**
     * symbol and symbolNative differ here, so useNativeSymbol = true prints the Arabic form
     * instead of "E£".
     */
    object EGP : SkooCurrency("EGP", "E£", "Egyptian Pound", "ج.م", 2, 0, "Egyptian pounds", Locale("ar", "EG"))
    object HKD : SkooCurrency("HKD", "$", "Hong Kong Dollar", "$", 2, 0, "Hong Kong dollars", Locale("zh", "HK"))
    object HRK : SkooCurrency("HRK", "kn", "Croatian Kuna", "kn", 2, 0, "Croatian kunas", Locale("hr", "HR"))
    object HUF : SkooCurrency("HUF", "Ft", "Hungarian Forint", "Ft", 0, 0, "Hungarian forints", Locale("hu", "HU"))
    object IDR : SkooCurrency("IDR", "Rp", "Indonesian Rupiah", "Rp", 0, 0, "Indonesian rupiahs", Locale("id", "ID"))
    object ILS : SkooCurrency("ILS", "₪", "Israeli New Sheqel", "₪", 2, 0, "Israeli new sheqels", Locale("he", "IL"))
    object IQD : SkooCurrency("IQD", "ع.د", "Iraqi Dinar", "ع.د", 0, 0, "Iraqi dinars", Locale("ar", "IQ"))
    object IRR : SkooCurrency("IRR", "﷼", "Iranian Rial", "﷼", 0, 0, "Iranian rials", Locale("fa", "IR"))
    object KES : SkooCurrency("KES", "KSh", "Kenyan Shilling", "KSh", 2, 0, "Kenyan shillings", Locale("en", "KE"))
    object LKR : SkooCurrency("LKR", "Rs", "Sri Lankan Rupee", "Rs", 2, 0, "Sri Lankan rupees", Locale("si", "LK"))
    object MYR : SkooCurrency("MYR", "RM", "Malaysian Ringgit", "RM", 2, 0, "Malaysian ringgits", Locale("ms", "MY"))
    object NGN : SkooCurrency("NGN", "₦", "Nigerian Naira", "₦", 2, 0, "Nigerian nairas", Locale("en", "NG"))
    object PEN : SkooCurrency("PEN", "S/.", "Peruvian Nuevo Sol", "S/.", 2, 0, "Peruvian nuevos soles", Locale("es", "PE"))
    object PHP : SkooCurrency("PHP", "₱", "Philippine Peso", "₱", 2, 0, "Philippine pesos", Locale("fil", "PH"))
    object PKR : SkooCurrency("PKR", "₨", "Pakistani Rupee", "₨", 0, 0, "Pakistani rupees", Locale("ur", "PK"))
    object PLN : SkooCurrency("PLN", "zł", "Polish Zloty", "zł", 2, 0, "Polish zlotys", Locale("pl", "PL"))
    object PYG : SkooCurrency("PYG", "₲", "Paraguayan Guarani", "₲", 0, 0, "Paraguayan guaranis", Locale("es", "PY"))
    object QAR : SkooCurrency("QAR", "﷼", "Qatari Rial", "﷼", 2, 0, "Qatari rials", Locale("ar", "QA"))
    object RON : SkooCurrency("RON", "lei", "Romanian Leu", "lei", 2, 0, "Romanian lei", Locale("ro", "RO"))
    object TWD : SkooCurrency("TWD", "NT$", "New Taiwan Dollar", "NT$", 2, 0, "New Taiwan dollars", Locale("zh", "TW"))
    object UYU : SkooCurrency("UYU", "$", "Uruguayan Peso", "$", 2, 0, "Uruguayan pesos", Locale("es", "UY"))
    object VEF : SkooCurrency("VEF", "Bs.", "Venezuelan Bolivar", "Bs.", 2, 0, "Venezuelan bolivars", Locale("es", "VE"))
    object VND : SkooCurrency("VND", "₫", "Vietnamese Dong", "₫", 0, 0, "Vietnamese dong", Locale("vi", "VN"))

    /**
     * Every lookup is a pure when expression over the singletons. getCurrencyByCode upper-cases
     * its input, so "usd" and "USD" both give USD, and it returns null for null or unknown codes.
     * getCurrencyByCountryCode compares the input as given, with no case change, and returns USD
     * for anything unmatched, including "gb". getCurrencyBySymbol resolves the shared "$" to USD.
     */
    companion object {
        /**
         * get currency code list
         */
        fun getCurrencyCodes(): List<String> = getCurrencies().map { it.code!! }

        /**
         * get currency code/symbol pair list
         */
        fun getCurrencyCodeAndSymbolList() = getCurrencies().map { Pair(it.code!!, it.symbol!!) }

        /**
         * get a list of all available currencies
         */
        fun getCurrencies() = listOf(
            USD, EURO, GBP, CAD, CHF, JPY, AED, ARS, AUD, BGN, BOB, BRL, CLP, CNY, COP, CZK, DKK, EGP, HKD, HRK, HUF, IDR, ILS, INR, IQD, IRR, KES, KRW, LKR, MXN, MYR, NGN, NOK, NZD, PEN, PHP, PKR, PLN, PYG, QAR, RON, RUB, SAR, SEK, SGD, THB, TRY, TWD, UYU, VEF, VND, ZAR
        )

        /**
         * get Currency by currency code
         */
        fun getCurrencyByCode(code: String?) = when (code?.uppercase()) {
            "USD" -> USD
            "EUR" -> EURO
            "GBP" -> GBP
            "CAD" -> CAD
            "CHF" -> CHF
            "JPY" -> JPY
            "AED" -> AED
            "ARS" -> ARS
            "AUD" -> AUD
            "BGN" -> BGN
            "BOB" -> BOB
            "BRL" -> BRL
            "CLP" -> CLP
            "CNY" -> CNY
            "COP" -> COP
            "CZK" -> CZK
            "DKK" -> DKK
            "EGP" -> EGP
            "HKD" -> HKD
            "HRK" -> HRK
            "HUF" -> HUF
            "IDR" -> IDR
            "ILS" -> ILS
            "INR" -> INR
            "IQD" -> IQD
            "IRR" -> IRR
            "KES" -> KES
            "KRW" -> KRW
            "LKR" -> LKR
            "MXN" -> MXN
            "MYR" -> MYR
            "NGN" -> NGN
            "NOK" -> NOK
            "NZD" -> NZD
            "PEN" -> PEN
            "PHP" -> PHP
            "PKR" -> PKR
            "PLN" -> PLN
            "PYG" -> PYG
            "QAR" -> QAR
            "RON" -> RON
            "RUB" -> RUB
            "SAR" -> SAR
            "SEK" -> SEK
            "SGD" -> SGD
            "THB" -> THB
            "TRY" -> TRY
            "TWD" -> TWD
            "UYU" -> UYU
            "VEF" -> VEF
            "VND" -> VND
            "ZAR" -> ZAR
            else -> null
        }

        /**
         * get Currency by symbol
         */
        fun getCurrencyBySymbol(symbol: String?) = when (symbol?.uppercase()) {
            "$" -> USD // US Dollar
            "€" -> EURO // Euro
            "£" -> GBP // British Pound Sterling
            "¥" -> JPY // Japanese Yen
            "JPY" -> JPY // Japanese Yen
            "₽" -> RUB // Russian Ruble
            "₹" -> INR // Indian Rupee
            "₩" -> KRW // South Korean Won
            "₨" -> PKR // Pakistani Rupee
            "₺" -> TRY // Turkish Lira
            "฿" -> THB // Thai Baht
            "₪" -> ILS // Israeli New Sheqel
            "₱" -> PHP // Philippine Peso
            "₲" -> PYG // Paraguayan Guarani
            "₦" -> NGN // Nigerian Naira
            "₫" -> VND // Vietnamese Dong
            "FT" -> HUF // Hungarian Forint
            "R" -> ZAR // South African Rand
            "R$" -> BRL // Brazilian Real
            "ZŁ" -> PLN // Polish Zloty
            "RP" -> IDR // Indonesian Rupiah
            "NOK" -> NOK // Norwegian Krone
            "DKK" -> DKK // Danish Krone
            "KČ" -> CZK // Czech Koruna
            "ЛВ" -> BGN // Bulgarian Lev
            "RM" -> MYR // Malaysian Ringgit
            "KN" -> HRK // Croatian Kuna
            "E£" -> EGP // Egyptian Pound
            "CHF" -> CHF // Swiss Franc
            "S/." -> PEN // Peruvian Nuevo Sol
            "COL$" -> COP // Colombian Peso
            "MX$" -> MXN // Mexican Peso
            "A$" -> AUD // Australian Dollar
            "BS.F" -> VEF // Venezuelan Bolivar
            "C$" -> CAD // Canadian Dollar
            "LEI" -> RON // Romanian Leu
            "﷼" -> SAR // Saudi Riyal
            "SAR" -> SAR // Saudi Riyal
            "ر.ق" -> QAR // Qatari Rial
            "ع.د" -> IQD // Iraqi Dinar
            "SEK" -> SEK // Swedish Krona
            "CNY" -> CNY // Chinese Yuan
            "د.إ" -> AED // United Arab Emirates Dirham
            "S$" -> SGD // Singapore Dollar
            "HK$" -> HKD // Hong Kong Dollar
            "රු" -> LKR // Sri Lankan Rupee
            "AR$" -> ARS // Argentine Peso
            "CL$" -> CLP // Chilean Peso
            "BS" -> BOB // Bolivian Boliviano
            "NT$" -> TWD // New Taiwan Dollar
            "NZ$" -> NZD // New Zealand Dollar
            "KSH" -> KES // Kenyan Shilling
            else -> null
        }

        /**
         * get Currency by country code
         */
        fun getCurrencyByCountryCode(countryCode: String) = when (countryCode) {
            "US" -> USD // United States
            "GB" -> GBP // United Kingdom
            "JP" -> JPY // Japan
            "AE" -> AED // United Arab Emirates
            "AR" -> ARS // Argentina
            "AU" -> AUD // Australia
            "BG" -> BGN // Bulgaria
            "BO" -> BOB // Bolivia
            "BR" -> BRL // Brazil
            "CA" -> CAD // Canada
            "CH" -> CHF // Switzerland
            "CL" -> CLP // Chile
            "CN" -> CNY // China
            "CO" -> COP // Colombia
            "CZ" -> CZK // Czech Republic
            "DK" -> DKK // Denmark
            "EG" -> EGP // Egypt
            "EU" -> EURO // European Union
            "HK" -> HKD // Hong Kong
            "HR" -> HRK // Croatia
            "HU" -> HUF // Hungary
            "ID" -> IDR // Indonesia
            "IL" -> ILS // Israel
            "IN" -> INR // India
            "IQ" -> IQD // Iraq
            "IR" -> IRR // Iran
            "KE" -> KES // Kenya
            "KR" -> KRW // South Korea
            "LK" -> LKR // Sri Lanka
            "MX" -> MXN // Mexico
            "MY" -> MYR // Malaysia
            "NG" -> NGN // Nigeria
            "NO" -> NOK // Norway
            "NZ" -> NZD // New Zealand
            "PE" -> PEN // Peru
            "PH" -> PHP // Philippines
            "PK" -> PKR // Pakistan
            "PL" -> PLN // Poland
            "PY" -> PYG // Paraguay
            "QA" -> QAR // Qatar
            "RO" -> RON // Romania
            "RU" -> RUB // Russia
            "SA" -> SAR // Saudi Arabia
            "SE" -> SEK // Sweden
            "SG" -> SGD // Singapore
            "TH" -> THB // Thailand
            "TR" -> TRY // Turkey
            "TW" -> TWD // Taiwan
            "UY" -> UYU // Uruguay
            "VE" -> VEF // Venezuela
            "VN" -> VND // Vietnam
            "ZA" -> ZAR // South Africa
            else -> USD // Default to USD if country code not found
        }

        /**
         * Builds a display string from a price and a currency code. Example: formatPrice(1234.5,
         * "usd", isGroupingUsed = true, addSpace = true, symbolPosition = END) uses Locale.US with
         * at most 2 fraction digits, giving "1,234.5 $". With an unknown code there is no
         * currency, so the device locale applies, the maximum is 0 digits and the symbol is "".
         * 1234.5 then becomes "1234", because NumberFormat rounds half to even by default.
         */
        fun formatPrice(
            price: Double,
            currencyCode: String?,
            useNativeSymbol: Boolean = false,
            isGroupingUsed: Boolean = false,
            isShownSymbol: Boolean = true,
            addSpace: Boolean = false,
            symbolPosition: SymbolPosition = SymbolPosition.START,
            context: Context
        ): String {

            // 🔹 Get the currency instance
            val currencyInstance = getCurrencyByCode(currencyCode)

            // 🔹 Resolve the locale (fallback to device locale if null)
            val locale = currencyInstance?.locale ?: Locale.getDefault()

            // Any exception while formatting falls through to a plain fallback: the regular symbol
            // joined with Double.toString of the price (for example "$1234.5"). The fallback
            // ignores the grouping, space, position and native-symbol flags.
            return try {
                val formatter = NumberFormat.getNumberInstance(locale)
                // A minimum of 0 drops trailing zeros, so 10.0 prints "10" and 10.5 prints "10.5"
                // rather than "10.50".
                formatter.minimumFractionDigits = 0
                // When the currency is unknown this becomes 0, so the price is rounded to a whole
                // number.
                formatter.maximumFractionDigits = currencyInstance?.decimalDigits ?: 0
                // Grouping is off unless the caller asks for it, so 1234567.0 in USD prints
                // "1234567", not "1,234,567".
                formatter.isGroupingUsed = isGroupingUsed

                // The number is formatted before the symbol is chosen, so the symbol never goes
                // through the locale's own currency rules; only digits, separators and grouping
                // follow the locale.
                val formattedNumber = formatter.format(price)

                // With isShownSymbol false, the symbol is always empty, and useNativeSymbol has no
                // effect.
                val symbol = if (isShownSymbol) {
                    if (useNativeSymbol) {
                        currencyInstance?.symbolNative ?: ""
                    } else {
                        // The elvis fallback makes an unknown code give an empty symbol instead of
                        // the text "null" in the output.
                        currencyInstance?.symbol ?: ""
                    }
                } else ""

                // The space is added between symbol and number only when addSpace is true,
                // whichever side the symbol is on.
                val space = if (addSpace) " " else ""

                // The when covers both enum values, so it yields the function's result without an
                // else branch.
                when (symbolPosition) {
                    // Example: symbol "€", space " ", number "5" gives "€ 5".
                    SymbolPosition.START -> "$symbol$space$formattedNumber"
                    // Example: the same values give "5 €" when the symbol goes at the end.
                    SymbolPosition.END -> "$formattedNumber$space$symbol"
                }

            } catch (e: Exception) {
                // Fallback in case of an error
                "${currencyInstance?.symbol ?: ""}$price"
            }
        }

        /**
         * The value priceUnit returns for any currency whose decimalDigits is not 0; for a
         * two-digit currency, 12.34 times this unit is 1234.
         */
        const val DEFAULT_PRICE_UNIT = 100
    }

    /**
     * Chooses which side of the formatted number formatPrice places the symbol; any space from
     * addSpace always sits between the two.
     */
    enum class SymbolPosition {
        START, END
    }

    /**
     * locale is left out of the output. Unset fields print as the text null because string
     * templates render null that way.
     */
    override fun toString(): String {
        return "Currency(code='$code', symbol='$symbol', " +
                "name='$name', symbolNative='$symbolNative', " +
                "decimalDigits=$decimalDigits, rounding=$rounding, " +
                "namePlural='$namePlural')"
    }

    /**
     * A getter rather than a stored field, so it is worked out from decimalDigits on each access.
     * A null decimalDigits falls into the else branch and gives 100.
     */
    val priceUnit: Int
        get() = when (decimalDigits) {
            // Zero-digit currencies such as JPY, KRW and HUF get 1, so an amount and its
            // priceUnit-scaled value are the same number.
            0 -> 1
            else -> DEFAULT_PRICE_UNIT
        }
}
