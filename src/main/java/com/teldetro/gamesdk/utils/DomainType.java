package com.teldetro.gamesdk.utils;

/**
 * The server domains the SDK picks, each keyed by its name in nofPrivate.ini.
 */
public enum DomainType {
    baseDomain, dataDomain, tjDomain, heartDomain
}
