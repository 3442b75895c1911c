package app.config;

import h5.e_2;

/**
 * Declares no members. Only the annotation and the type itself matter.
 */
@e_2
public class ServiceMarker {
}
