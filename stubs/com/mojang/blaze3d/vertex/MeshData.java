// Stand-in for Blaze3D's MeshData: the vertices built, each with its RGBA colour.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

public record MeshData(List<Vector3f> positions, List<int[]> colors) {
}
