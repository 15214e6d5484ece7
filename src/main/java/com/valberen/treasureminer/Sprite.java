/*
 * Plain holder of the player figure's integer position, float size and an Emitter created together
 * with the sprite.
 */
package com.valberen.treasureminer;

/**
 * Position (in map pixels), size and particle emitter of the player's figure.
 */
class Sprite {
    int posX = 0;
    int posY = 0;
    float width = 0f;
    float height = 0f;
    Emitter emitter = new Emitter();
}
