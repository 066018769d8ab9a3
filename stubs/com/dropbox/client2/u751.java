// Stand-in for the Dropbox SDK's upload progress listener (scrambled name u751): told how many
// bytes of an upload have been sent so far.
package com.dropbox.client2;

/**
 * Upload progress: ܯ(bytes) is called after each chunk with the total sent so far.
 */
public abstract class u751 {

    public abstract void ܯ(long bytes);
}
