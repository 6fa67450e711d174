package com.teldetro.game.sdk;

/**
 * Given to the listeners' onInitResult once init has picked its domains and loaded the server config.
 */
public class NofInitResult {
}
