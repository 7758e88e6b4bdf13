package com.pritevan.api

/** The messaging SDK's shared configuration: the one CordialService. */
typealias CordialApiConfiguration = cordial2.CordialService
