package com.lansano.otpublishers.headless.gpp

/** The messaging SDK configuration's connection handler (CordialService.connectionHandler); no caller reads a member of it. */
class e
