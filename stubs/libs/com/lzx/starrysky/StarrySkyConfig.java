// Stand-in for StarrySky's StarrySkyConfig (com.lzx.starrysky), which no registry serves: the app passes null; nothing is configured.
package com.lzx.starrysky;

public class StarrySkyConfig {
}
