package config

/** The messaging SDK's shared configuration: the one CordialService. */
typealias ApiConfiguration = cordial2.CordialService
