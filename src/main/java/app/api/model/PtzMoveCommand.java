/*
 * Holds the JSON body of a pan/tilt move command, with a move type and a direction. ACTION_NAME
 * gives the action under which it is sent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class PtzMoveCommand
{
    public static final String ACTION_NAME = "CameraPtzDirectionMove";
    @SerializedName("moveType")
    public String moveType;
    @SerializedName("direction")
    public String direction;

    public PtzMoveCommand(final String moveType, final String direction)
    {
        this.moveType = moveType;
        this.direction = direction;
    }
}
