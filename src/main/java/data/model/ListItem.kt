package data.model

/** An entry of the other-version history lists (readings, blood-pressure records, filters, ad slots). */
interface ListItem
