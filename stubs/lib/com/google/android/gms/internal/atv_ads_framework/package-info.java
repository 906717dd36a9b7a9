// Stand-in for the internals of the Google TV ads library (atv_ads_framework), which no registry
// here serves: the message runtime (zzdh, zzdf, zzdm ...) and the library's classes that the
// first commit's ads messages (src/main/java/com/google/android/gms/internal/atv_ads_framework)
// reach, with only the members those files call, so that they compile. Nothing in the app uses
// them; messages are built in memory and never serialized.
package com.google.android.gms.internal.atv_ads_framework;
