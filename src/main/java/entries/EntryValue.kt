package entries

/** The value of a stored entry; ContactPayload's second constructor pairs one with its key. */
interface EntryValue
