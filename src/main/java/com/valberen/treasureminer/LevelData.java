/*
 * Loads one level's mapfile.txt into a MapGrid and remembers the start values and which required
 * sections were seen. A bracketed header line selects the current section through setSection, and
 * each later comma-separated line goes to the grid according to that section. For this reason
 * headers must come before their rows, and the size line must come before any row. load sets the
 * folder and text path and then parses, and the path getters reuse the folder from the last load.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class LevelData
{


	String path = "";
	String folderName = "";
	int levelIndex = 0;
	boolean hasMapSize = false;
	boolean loaded = false;
	MapGrid mapGrid = null;
	int section = 0;
	boolean hasStart = false;
	int startX = 0;
	int startY = 0;
	int startZ = 0;
	boolean hasResources = false;

	// Loads a level's folder path and parses its map file
	public final LevelData load(int level)
	{
		this.levelIndex = level;

		this.hasMapSize = false;
		this.hasStart = false;
		this.hasResources = false;

		this.folderName = Globals.app.levels.getFolder(level);
		// The path is built even when the folder name is empty, but then no parsing happens.
		this.path = "datafull/gamefiles/" + this.folderName + "/gametext/" + Language.currentLanguage + "/";

		if (this.folderName.length() != 0)
		{
			this.parseMapFile();
		}

		return this;
	}

	// Gets levels base path directory
	public final String getBasePath()
	{
		return this.path;
	}

	// Finds a section flag if it exists in a previously loaded Map file
	public final void setSection(String section)
	{
		section = Utils.replaceAll(section, String.valueOf(' '), "");
		section = Utils.replaceAll(section, String.valueOf('\n'), "");
		section = Utils.replaceAll(section, String.valueOf('\r'), "");

		// An unknown header leaves section unchanged, so the rows after it go to whichever section
		// came before.
		if (section.compareTo("map") == 0)
		{
			this.section = 2;
		}
		else if (section.compareTo("mapsize") == 0)
		{
			this.section = 1;
		}
		else if (section.compareTo("resource") == 0)
		{
			this.section = 3;
		}
		else if (section.compareTo("artefact") == 0)
		{
			this.section = 4;
		}
		else if (section.compareTo("item") == 0)
		{
			this.section = 6;
		}
		else
		{
			if (section.compareTo("holes") == 0)
			{
				this.section = 5;
			}
		}
	}

	// Gets a levels Upgrades file path from the last loaded level
	public final String getUpgradesPath()
	{
		return "datafull/gamefiles/" + this.folderName + "/upgrades.txt";
	}

	// Gets a levels trophy file path from the last loaded level
	public final String getTrophyPath()
	{
		return "datafull/gamefiles/" + this.folderName + "/trophy.txt";
	}

	// Parses a level's mapfile for all Map data since it's unique to each level
	public final boolean parseMapFile()
	{
		boolean parsed = false;
		this.loaded = false;

		String data = FileUtil.loadString("datafull/gamefiles/" + this.folderName + "/mapfile.txt");

		if (data.compareTo("") != 0)
		{

			String lines[] = Utils.split(data, String.valueOf('\n'));
			this.mapGrid = (new MapGrid()).init();

			String cells[] = Utils.stringArray;

			for (String line : lines)
			{

				line = Utils.replaceAll(line, String.valueOf(' '), "");
				line = Utils.replaceAll(line, String.valueOf('\n'), "");

				cells = Utils.split(line, String.valueOf(','));

				int lineLength = Utils.length(cells);

				if (lineLength > 0)
				{

					// A header is a single cell containing '['; its brackets are stripped, so
					// "[resource]" selects section 3.
					if (lineLength == 1 && cells[0].indexOf(String.valueOf('[')) != -1)
					{
						cells[0] = Utils.replaceAll(cells[0], String.valueOf('['), "");
						cells[0] = Utils.replaceAll(cells[0], String.valueOf(']'), "");
						this.setSection(cells[0]);
					}
					else {

						if (this.section == 1)
						{
							if (lineLength == 3)
							{
								this.hasStart = true;
								this.startX = LangUtil.parseInt(cells[0].trim());
								this.startY = LangUtil.parseInt(cells[1].trim());
								this.startZ = LangUtil.parseInt(cells[2].trim());
								// Only a line of exactly three values counts here; the second and
								// third values set the grid size, and until that happens columns
								// stays zero, so every row check below fails.
								this.mapGrid.setSize(this.startY, this.startZ);
							}
						}
						else {
							if (this.section == 2)
							{
								// Map rows need one cell more than the grid has columns, and
								// resource, item and artefact rows need two more; with 10 columns
								// that is 11 and 12 cells.
								if (this.mapGrid.columns > 0 && lineLength == this.mapGrid.columns + 1)
								{
									this.hasMapSize = true;
									this.mapGrid.addMapRow(cells);
								}
							}
							else {
								if (this.section == 3)
								{
									if (this.mapGrid.columns > 0 && lineLength == this.mapGrid.columns + 2)
									{
										this.hasResources = true;
										this.mapGrid.addResourceRow(cells);
									}
								}
								else {
									if (this.section == 6)
									{
										if (this.mapGrid.columns > 0 && lineLength == this.mapGrid.columns + 2)
										{
											this.mapGrid.addItemRow(cells);
										}
									}
									else {
										if (this.section == 4)
										{
											if (this.mapGrid.columns > 0 && lineLength == this.mapGrid.columns + 2)
											{
												this.mapGrid.addArtefactRow(cells);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// loaded needs a map row, a three-value size line and a resource row, but the method
			// returns true for any non-empty file.
			if (this.hasMapSize && this.hasStart && this.hasResources)
			{
				this.loaded = true;
			}
			parsed = true;
		}
		return parsed;
	}

	// Determines if a level has been loaded,
	// a level is loaded when its map, map size and resource sections were parsed
	public final boolean isLoaded()
	{
		return this.loaded;
	}

	// Gets a level's main session startup point
	public final ParticleSystem getSpawnPoint()
	{

		// Returns null unless startX and startY are both positive.
		return (this.startX <= 0 || this.startY <= 0) ? null : (new ParticleSystem()).init(this.startX, this.startY);

	}


}
