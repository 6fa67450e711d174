package com.teldetro.game.sdk;

/**
 * Role data a game submits; the reporters receive it in onSubmitExtendData.
 */
public class NofUserExtraData {
}
