package com.teldetro.gamesdk.net.model;

/**
 * A login's details, handed to the reporters' onRegister.
 */
public class NofLoginBean {
}
