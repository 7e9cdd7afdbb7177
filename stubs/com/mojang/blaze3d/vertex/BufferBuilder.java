// Stand-in for Blaze3D's BufferBuilder: keeps each vertex, moved by the pose, and its colour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final List<Vector3f> positions = new ArrayList<>();
    private final List<int[]> colors = new ArrayList<>();

    /**
     * Keeps moved positions in a list, unlike Blaze3D, which packs vertices into bytes.
     */
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        positions.add(pose.transformPosition(x, y, z, new Vector3f()));
        colors.add(new int[4]);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        colors.set(colors.size() - 1, new int[]{red, green, blue, alpha});
        return this;
    }

    public MeshData buildOrThrow() {
        if (positions.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(positions, colors);
    }
}
