// Stand-in for Blaze3D's BufferUploader: draws nothing, keeps the last mesh for the host to read.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static MeshData lastDrawn;

    public static void drawWithShader(MeshData mesh) {
        lastDrawn = mesh;
    }

    /** Host side: the mesh drawn since the last call, or null. */
    public static MeshData takeLastDrawn() {
        MeshData mesh = lastDrawn;
        lastDrawn = null;
        return mesh;
    }
}
