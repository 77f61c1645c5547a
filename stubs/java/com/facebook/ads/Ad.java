// Stand-in for the Facebook Audience Network SDK's Ad (com.facebook.ads), which loads its
// implementation from a dex file at run time and so cannot run here.
package com.facebook.ads;

public interface Ad {
}
