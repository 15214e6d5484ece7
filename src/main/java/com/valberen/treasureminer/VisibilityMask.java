/*
 * Builds a diamond-shaped grid of visible cells and uses it to place and draw the partly revealed
 * edges of that area on a tile map. build must run first, because it sets diameter, halfRadius and
 * mask, which the other methods read. clipBounds and setEdge place the box around a center tile,
 * keep any overshoot past the left or top in clipX and clipY, and clamp right and bottom to the
 * map. setEdge also sets the side, axis and source offsets used by drawEdgeH and drawEdgeV, while
 * checkEdge compares neighbouring cells to find an edge.
 */
package com.valberen.treasureminer;

class VisibilityMask
{


	int radius = 0;
	int diameter = 0;
	int halfRadius = 0;
	int halfTile = 0;
	/**
	 * Indexed as row then column, diameter by diameter; 2 marks a cell inside the diamond and 0
	 * any other cell.
	 */
	int[][] mask = new int[0][];
	int clipX = 0;
	int clipY = 0;
	boolean isEdge = false;
	int left = 0;
	int right = 0;
	int top = 0;
	int bottom = 0;
	int side = 0;
	int axis = 0;
	/**
	 * Start and length of the strip of the cached tile image to draw; setEdge fills them.
	 */
	int offsets[] = new int[2];
	int edgeA = 0;
	int edgeB = 0;
	int corner = 0;

	// Initializes this mask a new starting value and maximum distance in X and Y
	public final int clipBounds(int centerX, int centerY)
	{

		this.clipX = 0;
		this.clipY = 0;
		this.isEdge = false;

		// The distance in tile from the center along the x axis
		this.left = centerX - this.halfRadius;
		this.right = centerX + this.halfRadius;

		// The distance in tile from the center along the y axis
		this.top = centerY - this.halfRadius;
		this.bottom = centerY + this.halfRadius;

		// Account for clipping when the mask is at the edge of the map
		if (this.left < 0)
		{
			// left and top are not clamped; the negative overshoot is kept in clipX or clipY
			// instead, so halfRadius 2 at centerX 1 gives left -1 and clipX -1.
			this.clipX = this.left;
		}
		if (this.top < 0)
		{
			this.clipY = this.top;
		}
		// right and bottom are clamped to the last map column and row, with no record of how much
		// was cut.
		if (this.right > ParticleSystem.mapWidth - 1)
		{
			this.right = ParticleSystem.mapWidth - 1;
		}
		if (this.bottom > ParticleSystem.mapHeight - 1)
		{
			this.bottom = ParticleSystem.mapHeight - 1;
		}

		return 0;
	}

	// Sets this mask to draw an edge
	public final int setEdge(int centerX, int centerY, int side, int dist)
	{

		int prog = (int) (dist / ParticleSystem.tileScale);
		this.clipX = 0;
		this.clipY = 0;
		this.isEdge = true;
		this.side = side;
		int reverse = 0;

		if (this.side == 1)
		{
			// Each side widens the box by one tile on its own side: sides 1 and 2 extend left or
			// right and use axis 2, and sides 3 and 4 extend up or down and use axis 1.
			this.left = centerX - this.halfRadius - 1;
			this.right = centerX + this.halfRadius;
			this.top = centerY - this.halfRadius;
			this.bottom = centerY + this.halfRadius;
			this.axis = 2;
			reverse = 1;
		}
		else if (this.side == 2)
		{
			this.left = centerX - this.halfRadius;
			this.right = centerX + this.halfRadius + 1;
			this.top = centerY - this.halfRadius;
			this.bottom = centerY + this.halfRadius;
			this.axis = 2;
			reverse = 0;
		}
		else if (this.side == 4)
		{
			this.left = centerX - this.halfRadius;
			this.right = centerX + this.halfRadius;
			this.top = centerY - this.halfRadius;
			this.bottom = centerY + this.halfRadius + 1;
			this.axis = 1;
			reverse = 0;
		}
		else if (this.side == 3)
		{
			this.left = centerX - this.halfRadius;
			this.right = centerX + this.halfRadius;
			this.top = centerY - this.halfRadius - 1;
			this.bottom = centerY + this.halfRadius;
			this.axis = 1;
			reverse = 1;
		}

		// Account for clipping when the mask is at the edge of the map
		if (this.left < 0)
		{
			this.clipX = this.left;
		}
		if (this.top < 0)
		{
			this.clipY = this.top;
		}
		if (this.right > ParticleSystem.mapWidth - 1)
		{
			this.right = ParticleSystem.mapWidth - 1;
		}
		if (this.bottom > ParticleSystem.mapHeight - 1)
		{
			this.bottom = ParticleSystem.mapHeight - 1;
		}

		// Sides 1 and 3 measure from the far end, so with prog 16 the offsets become 48 and 16;
		// sides 2 and 4 give 0 and 16.
		if (reverse == 1)
		{
			this.offsets[0] = 64 - prog;
			this.offsets[1] = 64 - this.offsets[0];
		}
		else {
			this.offsets[0] = 0;
			this.offsets[1] = prog;
		}

		return 0;
	}

	// Draws the horizontal edge the for currently set radius
	public final int drawEdgeH(CacheValue cache, int pX, int pY)
	{

		// Axis 2 draws a full-height strip offsets[1] wide that starts at offsets[0] and is
		// shifted right by offsets[0] times tileScale; axis 1 does the same along rows.
		if (this.axis == 2)
		{
			Graphics.drawImageRect(cache,
				this.offsets[0] * ParticleSystem.tileScale + pX, pY,
				this.offsets[0], 0, this.offsets[1], 64, 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}
		else {
			Graphics.drawImageRect(cache,
				pX, this.offsets[0] * ParticleSystem.tileScale + pY,
				0, this.offsets[0], 64, this.offsets[1], 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}
		return 0;
	}

	// Builds the visibility mask of this instance a given radius value
	public final VisibilityMask build(int maskRadius)
	{
		this.radius = maskRadius;
		this.diameter = this.radius - 1;
		// diameter is 2*(radius-1)+1, so radius 3 gives 5 and halfRadius 2, and the loop marks a
		// diamond of 13 cells.
		this.diameter = this.diameter * 2 + 1;

		int halfD = this.diameter != 1 ? (this.diameter - 1) / 2 : 0;

		this.halfRadius = halfD;
		this.halfTile = this.halfRadius + 1;

		this.mask = GeometryUtil.newIntGrid(this.diameter, this.diameter);
		int maxDistance = this.radius - 1;

		// Mark every cell within the manhattan distance of the radius as visible
		for (int y = -this.radius + 1; y <= this.radius - 1; ++y)
		{
			for (int x = -this.radius + 1; x <= this.radius - 1; ++x)
			{
				int distance = IntMath.abs(y) + IntMath.abs(x);
				if (distance <= maxDistance)
				{
					this.mask[halfD + y][halfD + x] = 2;
				}
			}
		}

		return this;
	}

	// Checks each edge segment to see if that they are both open and not the same edge
	public final boolean checkEdge(int n0, int n1, int defaultValue)
	{

		boolean isOpen = false;
		this.edgeA = 0;
		this.edgeB = 0;
		boolean checkA = false;
		boolean checkB = false;
		int valueA = defaultValue;
		int valueB = defaultValue;

		/*
		 * Compare the mask cell at (n0, n1) with its neighbour before it on the
		 * edge's axis. A cell outside the mask or not visible takes the given
		 * default value. If both values match, only edgeA is set; otherwise
		 * both edge values are set and the edge is open.
		 */
		if (this.axis == 2)
		{
			// On axis 2 the pair is the cell and the cell in the previous row; side 2 uses the
			// current cell as A, and side 1 swaps the roles.
			if (this.side == 2)
			{
				if (n0 >= this.diameter)
				{
					valueA = defaultValue;
					checkA = false;
				}
				else if (this.mask[n0][n1] > 1)
				{
					valueA = this.mask[n0][n1];
					checkA = true;
				}
				else {
					valueA = defaultValue;
					checkA = false;
				}

				if (n0 < 1)
				{
					valueB = defaultValue;
					checkB = false;
				}
				else if (this.mask[n0 - 1][n1] > 1)
				{
					valueB = this.mask[n0 - 1][n1];
					checkB = true;
				}
				else {
					valueB = defaultValue;
					checkB = false;
				}
			}
			else {
				if (n0 >= this.diameter)
				{
					valueB = defaultValue;
					checkB = false;
				}
				else if (this.mask[n0][n1] > 1)
				{
					valueB = this.mask[n0][n1];
					checkB = true;
				}
				else {
					valueB = defaultValue;
					checkB = false;
				}

				if (n0 < 1)
				{
					valueA = defaultValue;
					checkA = false;
				}
				else if (this.mask[n0 - 1][n1] > 1)
				{
					valueA = this.mask[n0 - 1][n1];
					checkA = true;
				}
				else {
					valueA = defaultValue;
					checkA = false;
				}
			}
		}
		else {
			// On axis 1 the pair is the cell and the previous column; side 4 uses the current cell
			// as A, and side 3 swaps them.
			if (this.side == 4)
			{
				if (n1 >= this.diameter)
				{
					valueA = defaultValue;
					checkA = false;
				}
				else if (this.mask[n0][n1] > 1)
				{
					valueA = this.mask[n0][n1];
					checkA = true;
				}
				else {
					valueA = defaultValue;
					checkA = false;
				}

				if (n1 < 1)
				{
					valueB = defaultValue;
					checkB = false;
				}
				else if (this.mask[n0][n1 - 1] > 1)
				{
					valueB = this.mask[n0][n1 - 1];
					checkB = true;
				}
				else {
					valueB = defaultValue;
					checkB = false;
				}
			}
			else {
				if (n1 >= this.diameter)
				{
					valueB = defaultValue;
					checkB = false;
				}
				else if (this.mask[n0][n1] > 1)
				{
					valueB = this.mask[n0][n1];
					checkB = true;
				}
				else {
					valueB = defaultValue;
					checkB = false;
				}

				if (n1 < 1)
				{
					valueA = defaultValue;
					checkA = false;
				}
				else if (this.mask[n0][n1 - 1] > 1)
				{
					valueA = this.mask[n0][n1 - 1];
					checkA = true;
				}
				else {
					valueA = defaultValue;
					checkA = false;
				}
			}
		}

		// Both values are normalised so 1 counts as 0 and anything above 2 as 2; with default 0 on
		// side 2, a visible cell at n0 0 gives A 2 and B 0, an open edge.
		if (valueA == 1)
		{
			valueA = 0;
		}

		if (valueB == 1)
		{
			valueB = 0;
		}

		if (valueB > 2)
		{
			valueB = 2;
		}

		if (valueA > 2)
		{
			valueA = 2;
		}

		// Both valueA and valueB match
		if (valueA == valueB)
		{
			// Both tiles are marked as visible
			if (checkB && checkA)
			{
				this.corner = 2;
			}
			else {
				this.corner = defaultValue;
				if (this.corner == 1)
				{
					this.corner = 0;
				}
				if (this.corner > 2)
				{
					this.corner = 2;
				}
			}

			this.edgeA = valueA;

			// No edge
		}
		else {
			this.edgeA = valueA;
			this.edgeB = valueB;
			isOpen = true;
		}
		return isOpen;
	}

	// Draws the incremental vertical edge the for currently set radius
	public final int drawEdgeV(CacheValue cache, int pX, int pY)
	{

		// Each side draws the part of the tile from offsets[1] to the end. Sides 2 and 4 shift it
		// by offsets[1] times tileScale, and sides 1 and 3 draw it unshifted with length
		// offsets[0], which equals 64 minus offsets[1].
		if (this.side == 2)
		{
			Graphics.drawImageRect(cache,
				this.offsets[1] * ParticleSystem.tileScale + pX, pY,
				this.offsets[1], 0, 64 - this.offsets[1], 64, 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}
		else if (this.side == 1)
		{
			Graphics.drawImageRect(cache,
				pX, pY,
				this.offsets[1], 0, this.offsets[0], 64, 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}
		else if (this.side == 4)
		{
			Graphics.drawImageRect(cache,
				pX, this.offsets[1] * ParticleSystem.tileScale + pY,
				0, this.offsets[1], 64, 64 - this.offsets[1], 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}
		else if (this.side == 3)
		{
			Graphics.drawImageRect(cache,
				pX, pY,
				0, this.offsets[1], 64, this.offsets[0], 0.0F, ParticleSystem.tileScale, ParticleSystem.tileScale, 0);
		}

		return 0;
	}


}
