package com.google.android.gms.internal.ads

/** Observer delegate handed to the OM SDK's volume observer; kind tells which one. */
class mn0(val kind: Int)
