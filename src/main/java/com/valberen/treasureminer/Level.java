/*
 * Groups the running level's minimap, live particle systems and entities, each created empty.
 */
package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * The running level's parts: minimap, live particle systems and entities.
 */
class Level {
    Minimap minimap = new Minimap();
    ArrayList<ParticleSystem> particles = new ArrayList<>();
    EntityList entities = new EntityList();
}
